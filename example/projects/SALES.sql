-- Sample project SALES of the README's example (a data script of the repository database
-- stand-in; the ids are made up). ORDMAIN calls ORDCALC and uses a file and one resource of each
-- kind that ProgramCallGraph reports, among them the BMS map ORDSET-ORDM1, which ORDSCRN uses too;
-- ORDCALC writes a spool file and a printer file. The job ORDJOB runs ORDMAIN and SORT; the
-- transaction ORD1 is mapped to ORDSCRN. Three routing statements of ORDMAIN (OccurID 140-142)
-- lead to the project STOCK through example/routing.sql.
INSERT INTO Programs VALUES (1, 1, 10, NULL, 'src/ORDMAIN.cbl'), (2, 1, 20, NULL, 'src/ORDCALC.cbl'),
	(3, 1, 30, NULL, 'src/ORDSCRN.cbl'), (4, -1, NULL, NULL, NULL);
INSERT INTO ProgramAliases VALUES (1, 'ORDMAIN', 0), (2, 'ORDCALC', 0), (3, 'ORDSCRN', 0), (4, 'SORT', 0);
INSERT INTO OccurrencesStmt VALUES (10, 1, 1, 'src/ORDMAIN.cbl', 1, 8, 0, 20),
	(20, 2, 1, 'src/ORDCALC.cbl', 1, 8, 0, 20), (30, 3, 1, 'src/ORDSCRN.cbl', 1, 8, 0, 20),
	(11, 1, 10, 'src/ORDMAIN.cbl', 30, 12, 0, 20), (101, 1, 190, 'src/ORDMAIN.cbl', 41, 12, 0, 20),
	(102, 1, 96, 'src/ORDMAIN.cbl', 42, 12, 0, 20), (103, 1, 133, 'src/ORDMAIN.cbl', 43, 12, 0, 20),
	(104, 1, 677, 'src/ORDMAIN.cbl', 44, 12, 0, 20), (105, 1, 227, 'src/ORDMAIN.cbl', 45, 12, 0, 20),
	(106, 1, 229, 'src/ORDMAIN.cbl', 46, 12, 0, 20), (107, 1, 253, 'src/ORDMAIN.cbl', 47, 12, 0, 20),
	(108, 1, 100, 'src/ORDMAIN.cbl', 48, 12, 0, 20), (109, 1, 254, 'src/ORDMAIN.cbl', 49, 12, 0, 20),
	(110, 1, 487, 'src/ORDMAIN.cbl', 50, 12, 0, 20), (111, 1, 495, 'src/ORDMAIN.cbl', 51, 12, 0, 20),
	(112, 1, 510, 'src/ORDMAIN.cbl', 52, 12, 0, 20), (113, 1, 511, 'src/ORDMAIN.cbl', 53, 12, 0, 20),
	(114, 1, 594, 'src/ORDMAIN.cbl', 54, 12, 0, 20), (115, 1, 595, 'src/ORDMAIN.cbl', 55, 12, 0, 20),
	(116, 1, 631, 'src/ORDMAIN.cbl', 56, 12, 0, 20), (117, 1, 1857, 'src/ORDMAIN.cbl', 57, 12, 0, 20),
	(118, 1, 3779, 'src/ORDMAIN.cbl', 58, 12, 0, 20), (119, 1, 3818, 'src/ORDMAIN.cbl', 59, 12, 0, 20),
	(120, 1, 255, 'src/ORDMAIN.cbl', 60, 12, 0, 20), (121, 1, 29, 'src/ORDMAIN.cbl', 61, 12, 0, 20),
	(122, 2, 29, 'src/ORDCALC.cbl', 40, 12, 0, 20), (123, 2, 29, 'src/ORDCALC.cbl', 41, 12, 0, 20),
	(131, 3, 96, 'src/ORDSCRN.cbl', 40, 12, 0, 20), (140, 1, 10, 'src/ORDMAIN.cbl', 70, 12, 0, 20),
	(141, 1, 10, 'src/ORDMAIN.cbl', 71, 12, 0, 20), (142, 1, 10, 'src/ORDMAIN.cbl', 72, 12, 0, 20);
INSERT INTO ProgramCalls VALUES (11, 2, NULL);
INSERT INTO StatementReference VALUES (101, 201, 1, 'R'), (102, 202, 6, NULL), (103, 203, 14, NULL),
	(104, 204, 18, NULL), (105, 205, 19, NULL), (106, 206, 21, NULL), (107, 301, 56, 'R'),
	(108, 207, 61, NULL), (109, 401, 62, NULL), (110, 208, 69, NULL), (111, 701, 72, NULL),
	(112, 209, 77, NULL), (113, 210, 78, NULL), (114, 801, 79, NULL), (115, 802, 81, NULL),
	(116, 211, 95, NULL), (117, 901, 182, NULL), (118, 212, 189, NULL), (119, 213, 190, NULL),
	(120, 501, 193, NULL), (121, 1, 9, NULL), (122, 2, 9, NULL), (123, 3, 9, NULL), (131, 202, 6, NULL);
INSERT INTO Resources (ResourceID, Name, OccurID, DefPath, B0, B1, B2, B3, MapSet, GroupID) VALUES
	(201, 'ORDERS', NULL, 'ddl/ORDERS.sql', 1, 1, 0, 30, NULL, NULL),
	(202, 'ORDM1', NULL, 'bms/ORDSET.bms', 1, 1, 0, 30, 'ORDSET', 1),
	(211, 'ORDADS', NULL, NULL, NULL, NULL, NULL, NULL, NULL, 2),
	(212, 'ORDDAL', 118, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO Resources (ResourceID, Name) VALUES (203, 'ORD1'), (205, 'TERM1'), (206, 'IOPCB'),
	(207, 'ORDNAT'), (208, 'ORDSMART'), (209, 'ORD-REC'), (210, 'ORD-SET'), (213, 'ORDDBI');
INSERT INTO IMSDBInfo VALUES (204, 'ORDDB', 1);
INSERT INTO AdabasDatabases VALUES (1, 7);
INSERT INTO AdabasFiles VALUES (301, 12, 1), (302, 13, 1), (303, 14, 1);
INSERT INTO MFAdabasFiles VALUES (12, 'ORDFILE');
INSERT INTO MFAdabasDB VALUES (7, 'ADADB');
INSERT INTO AdabasView VALUES (401, 302), (402, 303);
INSERT INTO NaturalDDM VALUES (601, 402, 62);
INSERT INTO NaturalDBView VALUES (501, 601);
INSERT INTO CLFiles VALUES (701, 'ORDCL');
INSERT INTO MQQueueManagers VALUES (801, 'QMO');
INSERT INTO MQQueues VALUES (802, 'ORD.OUT', 801);
INSERT INTO DatacomTables VALUES (901, 'ORDDC');
INSERT INTO Files VALUES (1, 'ORDIN', 'ORD.INPUT', 1, 0), (2, 'SYSOUT', NULL, 16, 0),
	(3, 'ORDPRT', NULL, 1, 1);
INSERT INTO Jobs (JobID, JobName, MemberName, Path, B0, B1, B2, B3) VALUES
	(1, 'ORDJOB', 'ORDJOB1', 'jcl/ORDJOB1.jcl', 1, 1, 0, 40);
INSERT INTO JobSteps VALUES (1, 1, 5, 1, 0, 30), (1, 4, 9, 1, 0, 30);
INSERT INTO TransactionPrograms VALUES ('ORD1', 3, 1, 0);
INSERT INTO MFCICSInfo VALUES ('CICSA');
INSERT INTO R2dsStatements (OccurID, ext_consumer_id, ext_operation_id) VALUES (140, 'SALES', 'GETSTOCK'),
	(141, 'SALES', 'RESERVE'), (142, 'SALES', 'NOTIFY');
