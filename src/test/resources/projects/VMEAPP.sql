-- project: VME
-- Test project VMEAPP (data script of the repository database stand-in): VMAIN calls VSUB and
-- shows the TPMSX map TPMAP1.
INSERT INTO Programs (ProgramID, ProgramTypeID, Path) VALUES (1, 1, 'src/VMAIN.cob'),
	(2, 1, 'src/VSUB.cob');
INSERT INTO ProgramAliases VALUES (1, 'VMAIN', 0), (2, 'VSUB', 0);
INSERT INTO OccurrencesStmt VALUES (11, 1, 10, 'src/VMAIN.cob', 10, 8, 0, 12),
	(101, 1, 12, 'src/VMAIN.cob', 20, 8, 0, 20);
INSERT INTO ProgramCalls VALUES (11, 2, NULL);
INSERT INTO StatementReference VALUES (101, 201, 101, NULL);
INSERT INTO Resources (ResourceID, Name) VALUES (201, 'TPMAP1');
