-- Stand-in for the procedure r2ds_queryCICS: the CICS program or transaction of each routed delivery path.
SELECT i.param_id, i.location_id AS routingLocationID, d.cicsLocationID, d.tran_id, d.prog_id
FROM #r2ds_internal_ids i JOIN r2ds_cics_delivery d ON d.delivery_path_id = i.delivery_path_id
ORDER BY i.param_id, d.prog_id, d.tran_id
