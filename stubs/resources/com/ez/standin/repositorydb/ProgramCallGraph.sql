-- Stand-in for the stored procedure ProgramCallGraph: the resources used by the programs named
-- in #string_param_temp, one row per resource reference of a statement.
-- 0 occurrence id, 1 program type, 2 resource access, 3 statement type,
-- 4/6/5/7 statement bounds B0/B1/B2/B3, 8 statement path, 9 program id, 10 program name,
-- 11 resource id, 12 resource-type code, 13 access (handed to the resource link).
SELECT o.OccurID, p.ProgramTypeID, sr.Access, o.StmtType, o.B0, o.B2, o.B1, o.B3, o.Path, o.ProgID,
	a.AliasName, sr.ResourceID, sr.ResourceType, sr.Access
FROM StatementReference sr
	INNER JOIN OccurrencesStmt o ON o.OccurID = sr.OccurID
	INNER JOIN Programs p ON p.ProgramID = o.ProgID
	INNER JOIN ProgramAliases a ON a.ProgramId = o.ProgID AND a.AliasType = 0
WHERE a.AliasName IN (SELECT * FROM #string_param_temp)
