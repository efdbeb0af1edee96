-- Stand-in for the procedure r2ds_queryRouting: every route that matches a parameter row.
INSERT INTO #r2ds_internal_ids (param_id, proc_flow_id, delivery_class_id, delivery_path_id, location_id)
SELECT p.param_id, r.proc_flow_id, r.delivery_class_id, r.delivery_path_id, r.location_id
FROM #r2ds_internal_param p JOIN r2ds_route r
	ON (r.cnsmr_group_membr IS NULL OR r.cnsmr_group_membr = p.cnsmr_group_membr)
	AND (r.ctry_cde IS NULL OR r.ctry_cde = p.ctry_cde)
	AND (r.ext_consumer_id IS NULL OR r.ext_consumer_id = p.ext_consumer_id)
	AND (r.opu_id IS NULL OR r.opu_id = p.opu_id)
	AND (r.ext_service_trig IS NULL OR r.ext_service_trig = p.ext_service_trig)
	AND (r.extn_svc_trig_vers IS NULL OR r.extn_svc_trig_vers = p.extn_svc_trig_vers)
	AND (r.ext_operation_id IS NULL OR r.ext_operation_id = p.ext_operation_id)
	AND (r.extnl_oper_id_vers IS NULL OR r.extnl_oper_id_vers = p.extnl_oper_id_vers)
	AND (r.parm_qual IS NULL OR r.parm_qual = p.parm_qual)
