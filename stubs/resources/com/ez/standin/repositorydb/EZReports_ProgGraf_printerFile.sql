-- Stand-in for the stored procedure EZReports_ProgGraf_printerFile: the printer files used by
-- the programs named in #string_param_temp, one row per statement.
-- 0 occurrence id, 1 file id, 2 statement type, 3 (none), 4 program name,
-- 5/7/6/8 statement bounds B0/B1/B2/B3, 9 statement path, 10 printer file name, 11 file type id,
-- 12 program id.
SELECT o.OccurID, f.FileID, o.StmtType, NULL, a.AliasName, o.B0, o.B2, o.B1, o.B3, o.Path,
	COALESCE(f.LogicalName, f.PhysicalName), f.FileTypeID, o.ProgID
FROM StatementReference sr
	INNER JOIN OccurrencesStmt o ON o.OccurID = sr.OccurID
	INNER JOIN Files f ON f.FileID = sr.ResourceID
	INNER JOIN ProgramAliases a ON a.ProgramId = o.ProgID AND a.AliasType = 0
WHERE sr.ResourceType = 9 AND f.IsPrinter = 1 AND a.AliasName IN (SELECT * FROM #string_param_temp)
