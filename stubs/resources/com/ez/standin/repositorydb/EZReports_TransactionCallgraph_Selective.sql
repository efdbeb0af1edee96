-- Stand-in for the stored procedure EZReports_TransactionCallgraph_Selective: the programs that
-- the transactions named in #string_param_temp start.
-- 0 transaction name, 1 (none), 2 program id, 3 program name, 4 program type,
-- 5 transaction name, 6 step id, 7 0 when the transaction is mapped to the program.
SELECT t.TransactionName, NULL, t.ProgramID, a.AliasName, p.ProgramTypeID,
	t.TransactionName, t.StepID, t.MappedFlag
FROM TransactionPrograms t
	INNER JOIN Programs p ON p.ProgramID = t.ProgramID
	INNER JOIN ProgramAliases a ON a.ProgramId = t.ProgramID AND a.AliasType = 0
WHERE t.TransactionName IN (SELECT * FROM #string_param_temp)
