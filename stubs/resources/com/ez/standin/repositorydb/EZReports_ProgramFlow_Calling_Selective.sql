-- Stand-in for the stored procedure EZReports_ProgramFlow_Calling_Selective: the calls made to
-- the programs whose ids are in #numeric_param_temp, one row per calling statement.
-- Columns as in EZReports_ProgramFlow_Selective, except 9 caller path and 12 caller ancestor id
-- (the newly found program is the caller); ordered by 0, 18, 4.
SELECT o.ProgID, ca.AliasName, cp.ProgramTypeID, NULL, pc.CalledProgramID, ea.AliasName,
	ep.ProgramTypeID, o.StmtType, o.Path, cp.Path, caa.AliasName, eaa.AliasName, cp.Ancestor,
	o.B0, o.B2, o.B1, o.B3, pc.TransactionName, o.OccurID
FROM ProgramCalls pc
	INNER JOIN OccurrencesStmt o ON o.OccurID = pc.OccurID
	INNER JOIN Programs cp ON cp.ProgramID = o.ProgID
	INNER JOIN ProgramAliases ca ON ca.ProgramId = cp.ProgramID AND ca.AliasType = 0
	INNER JOIN Programs ep ON ep.ProgramID = pc.CalledProgramID
	INNER JOIN ProgramAliases ea ON ea.ProgramId = ep.ProgramID AND ea.AliasType = 0
	LEFT JOIN ProgramAliases caa ON caa.ProgramId = cp.Ancestor AND caa.AliasType = 0
	LEFT JOIN ProgramAliases eaa ON eaa.ProgramId = ep.Ancestor AND eaa.AliasType = 0
WHERE pc.CalledProgramID IN (SELECT * FROM #numeric_param_temp)
ORDER BY o.ProgID, o.OccurID, pc.CalledProgramID
