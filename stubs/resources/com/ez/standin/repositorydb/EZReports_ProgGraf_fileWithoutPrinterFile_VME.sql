-- Stand-in for the stored procedure EZReports_ProgGraf_fileWithoutPrinterFile_VME (VME projects;
-- the same rows as EZReports_ProgGraf_fileWithoutPrinterFile): the files (not
-- printer files) used by the programs named in #string_param_temp, one row per statement.
-- 0 occurrence id, 1 file id, 2 statement type, 3 logical name, 4 program name,
-- 5/7/6/8 statement bounds B0/B1/B2/B3, 9 statement path, 10 physical name, 11 file type id
-- (16 spool file), 12 program id, 13 physical name.
SELECT o.OccurID, f.FileID, o.StmtType, f.LogicalName, a.AliasName, o.B0, o.B2, o.B1, o.B3, o.Path,
	f.PhysicalName, f.FileTypeID, o.ProgID, f.PhysicalName
FROM StatementReference sr
	INNER JOIN OccurrencesStmt o ON o.OccurID = sr.OccurID
	INNER JOIN Files f ON f.FileID = sr.ResourceID
	INNER JOIN ProgramAliases a ON a.ProgramId = o.ProgID AND a.AliasType = 0
WHERE sr.ResourceType = 9 AND f.IsPrinter = 0 AND a.AliasName IN (SELECT * FROM #string_param_temp)
