-- Routing data of the README's example (a data script of the routing database stand-in). The three
-- routing statements of SALES's ORDMAIN (consumer SALES) lead to the project STOCK: GETSTOCK to the
-- program STKREAD and RESERVE to the transaction STK1, both in the CICS region CICSB (an APPLID of
-- STOCK), NOTIFY to the queue STOCK.IN of QMS on MQHUB (a region of r2dsConfig.properties).
INSERT INTO r2ds_route (ext_consumer_id, ext_operation_id, proc_flow_id, location_id) VALUES ('SALES', 'GETSTOCK', 'PF1', 'CICSB');
INSERT INTO r2ds_route (ext_consumer_id, ext_operation_id, delivery_path_id, location_id) VALUES ('SALES', 'RESERVE', 'CP1', 'CICSB');
INSERT INTO r2ds_route (ext_consumer_id, ext_operation_id, delivery_class_id, delivery_path_id, location_id) VALUES ('SALES', 'NOTIFY', 'MQ', 'MQ1', 'MQHUB');
INSERT INTO r2ds_proc_flow VALUES ('PF1', 'STKREAD');
INSERT INTO r2ds_cics_delivery (delivery_path_id, tran_id) VALUES ('CP1', 'STK1');
INSERT INTO r2ds_mq_delivery VALUES ('MQ1', 'STOCK.IN', 'QMS');
