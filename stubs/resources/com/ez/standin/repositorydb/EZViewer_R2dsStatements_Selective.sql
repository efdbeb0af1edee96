-- Stand-in for the stored procedure EZViewer_R2dsStatements_Selective: the routing statements of
-- the programs whose ids are in #numeric_param_temp, for the region given as the one fixed
-- parameter (statements without a region match any).
-- 0 program id, 1 line (B0), 2 column (B1), 3 statement path, 4..12 the routing parameters.
SELECT o.ProgID, o.B0, o.B1, o.Path, r.cnsmr_group_membr, r.ctry_cde, r.ext_consumer_id, r.opu_id,
	r.ext_service_trig, r.extn_svc_trig_vers, r.ext_operation_id, r.extnl_oper_id_vers, r.parm_qual
FROM R2dsStatements r
	INNER JOIN OccurrencesStmt o ON o.OccurID = r.OccurID
WHERE o.ProgID IN (SELECT * FROM #numeric_param_temp) AND (r.Region IS NULL OR r.Region = ?)
