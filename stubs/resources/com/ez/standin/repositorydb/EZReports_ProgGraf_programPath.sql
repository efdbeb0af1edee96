-- Stand-in for the stored procedure EZReports_ProgGraf_programPath: the source location of the
-- programs named in #string_param_temp (their definition statement).
-- 0 program name, 1 program type, 2 program id, 3/5/4/6 bounds B0/B1/B2/B3, 7 program path.
SELECT a.AliasName, p.ProgramTypeID, p.ProgramID, d.B0, d.B2, d.B1, d.B3, p.Path
FROM Programs p
	INNER JOIN ProgramAliases a ON a.ProgramId = p.ProgramID AND a.AliasType = 0
	INNER JOIN OccurrencesStmt d ON d.OccurID = p.OccurID
WHERE a.AliasName IN (SELECT * FROM #string_param_temp)
