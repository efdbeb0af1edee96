-- Stand-in for the procedure r2ds_queryMQ: the queue of each routed delivery path.
SELECT i.param_id, i.location_id AS routingLocationID, d.que_nam, d.que_mgr_nam
FROM #r2ds_internal_ids i JOIN r2ds_mq_delivery d ON d.delivery_path_id = i.delivery_path_id
ORDER BY i.param_id, d.que_nam
