-- Stand-in for the stored procedure EZReports_ProgGraf_TPMSX: the TPMSX maps (resource type 101)
-- used by the programs named in #string_param_temp, one row per statement.
-- 0 TPMSX id, 1 TPMSX name, 2 program name, 3 statement type, 4 occurrence id,
-- 5/6/7/8 statement bounds B0/B1/B2/B3, 9 statement path, 10 program type, 11 program id.
SELECT r.ResourceID, r.Name, a.AliasName, o.StmtType, o.OccurID, o.B0, o.B1, o.B2, o.B3, o.Path,
	p.ProgramTypeID, o.ProgID
FROM StatementReference sr
	INNER JOIN OccurrencesStmt o ON o.OccurID = sr.OccurID
	INNER JOIN Resources r ON r.ResourceID = sr.ResourceID
	INNER JOIN Programs p ON p.ProgramID = o.ProgID
	INNER JOIN ProgramAliases a ON a.ProgramId = o.ProgID AND a.AliasType = 0
WHERE sr.ResourceType = 101 AND a.AliasName IN (SELECT * FROM #string_param_temp)
