-- Stand-in for the stored procedure EZReports_ProgramFlow_Selective: the calls made by the
-- programs whose ids are in #numeric_param_temp, one row per called program of a call statement.
-- 0 caller id, 1 caller name, 2 caller type, 3 (none), 4 callee id, 5 callee name,
-- 6 callee type, 7 statement type, 8 statement path, 9 callee path, 10 caller ancestor name,
-- 11 callee ancestor name, 12 callee ancestor id, 13/15/14/16 statement bounds B0/B1/B2/B3,
-- 17 transaction the call goes through, 18 statement occurrence id; ordered by 0, 18, 4.
SELECT o.ProgID, ca.AliasName, cp.ProgramTypeID, NULL, pc.CalledProgramID, ea.AliasName,
	ep.ProgramTypeID, o.StmtType, o.Path, ep.Path, caa.AliasName, eaa.AliasName, ep.Ancestor,
	o.B0, o.B2, o.B1, o.B3, pc.TransactionName, o.OccurID
FROM ProgramCalls pc
	INNER JOIN OccurrencesStmt o ON o.OccurID = pc.OccurID
	INNER JOIN Programs cp ON cp.ProgramID = o.ProgID
	INNER JOIN ProgramAliases ca ON ca.ProgramId = cp.ProgramID AND ca.AliasType = 0
	INNER JOIN Programs ep ON ep.ProgramID = pc.CalledProgramID
	INNER JOIN ProgramAliases ea ON ea.ProgramId = ep.ProgramID AND ea.AliasType = 0
	LEFT JOIN ProgramAliases caa ON caa.ProgramId = cp.Ancestor AND caa.AliasType = 0
	LEFT JOIN ProgramAliases eaa ON eaa.ProgramId = ep.Ancestor AND eaa.AliasType = 0
WHERE o.ProgID IN (SELECT * FROM #numeric_param_temp)
ORDER BY o.ProgID, o.OccurID, pc.CalledProgramID
