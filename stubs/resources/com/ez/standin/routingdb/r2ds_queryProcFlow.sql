-- Stand-in for the procedure r2ds_queryProcFlow: the program of each routed process flow.
SELECT i.param_id, f.process_method, i.location_id
FROM #r2ds_internal_ids i JOIN r2ds_proc_flow f ON f.proc_flow_id = i.proc_flow_id
ORDER BY i.param_id, f.process_method
