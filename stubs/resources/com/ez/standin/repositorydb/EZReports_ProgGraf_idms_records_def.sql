-- Stand-in for the stored procedure EZReports_ProgGraf_idms_records_def: the IDMS records whose
-- ids are in #numeric_param_temp.
-- 0 record id, 1 record name, 2/4/3/5 definition bounds B0/B1/B2/B3, 6 definition path,
-- 7 (none), 8 DDCL element id, 9 definition path, 10 line (B0), 11 (none), 12 column (B1).
SELECT r.ResourceID, r.Name, r.B0, r.B2, r.B1, r.B3, r.DefPath, NULL, r.DDCLElementID, r.DefPath,
	r.B0, NULL, r.B1
FROM Resources r
WHERE r.ResourceID IN (SELECT * FROM #numeric_param_temp)
