-- Routing data for RoutingServiceTest. Parameter rows: 0 PAYCONS/GETRATE, 1 PAYCONS/BOOK,
-- 2 OTHER/NOTIFY from US, 3 PAYCONS/UNKNOWN (no route).
INSERT INTO r2ds_route (ext_consumer_id, ext_operation_id, proc_flow_id, location_id) VALUES ('PAYCONS', 'GETRATE', 'PF1', 'CICSB');
INSERT INTO r2ds_route (ext_consumer_id, ext_operation_id, delivery_path_id, location_id) VALUES ('PAYCONS', 'BOOK', 'CP1', 'CICSA');
INSERT INTO r2ds_route (ext_consumer_id, ext_operation_id, delivery_path_id, location_id) VALUES ('PAYCONS', 'BOOK', 'CP2', 'CICSA');
INSERT INTO r2ds_route (ext_consumer_id, ext_operation_id, delivery_path_id, location_id) VALUES ('PAYCONS', 'BOOK', 'CP3', 'CICSA');
INSERT INTO r2ds_route (ext_operation_id, delivery_class_id, delivery_path_id, location_id) VALUES ('NOTIFY', 'MQ', 'MQ1', 'MQHUB');
INSERT INTO r2ds_route (ctry_cde, ext_operation_id, delivery_class_id, delivery_path_id, location_id) VALUES ('DE', 'NOTIFY', 'MQ', 'MQ2', 'MQHUB');
INSERT INTO r2ds_proc_flow VALUES ('PF1', 'RATECALC');
INSERT INTO r2ds_cics_delivery (delivery_path_id, tran_id, prog_id) VALUES ('CP1', 'BK01', 'BOOKPGM');
INSERT INTO r2ds_cics_delivery (delivery_path_id, cicsLocationID, tran_id) VALUES ('CP2', 'CICSC', 'BK02');
INSERT INTO r2ds_cics_delivery (delivery_path_id) VALUES ('CP3');
INSERT INTO r2ds_mq_delivery VALUES ('MQ1', 'PAY.OUT', 'QM1');
INSERT INTO r2ds_mq_delivery VALUES ('MQ2', 'PAY.DE', 'QM1');
