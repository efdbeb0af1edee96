-- Test project BANK (data script of the repository database stand-in; ids are made up for the
-- test). PAYMAIN calls PAYCALC, the unresolved XDYN/XDYN2 from one dynamic call, and PAYTRN
-- through the transaction PTRN; PAYCALC calls PAYTAX and the standard SCL procedure SHOWMSG.
-- PAYMAIN uses one resource of each kind that ProgramCallGraph reports and a file; PAYCALC a
-- spool file and a printer file; PAYBAT calls PAYMAIN; the job PAYJOB and the deleted job OLDJOB
-- run PAYMAIN.
INSERT INTO Programs (ProgramID, ProgramTypeID, Path) VALUES (1, 1, 'src/PAYMAIN.cbl'),
	(2, 1, 'src/PAYCALC.cbl'), (3, 1, 'src/PAYTAX.cbl'), (4, 1, 'src/PAYTRN.cbl'), (5, -1, NULL),
	(6, -1, NULL), (7, 17, NULL), (8, 1, 'src/PAYBAT.cbl');
INSERT INTO ProgramAliases VALUES (1, 'PAYMAIN', 0), (2, 'PAYCALC', 0), (3, 'PAYTAX', 0),
	(4, 'PAYTRN', 0), (5, 'XDYN', 0), (6, 'XDYN2', 0), (7, 'SHOWMSG', 0), (8, 'PAYBAT', 0);
INSERT INTO OccurrencesStmt VALUES (11, 1, 10, 'src/PAYMAIN.cbl', 20, 8, 0, 14),
	(12, 1, 436, 'src/PAYMAIN.cbl', 21, 8, 0, 16), (13, 1, 133, 'src/PAYMAIN.cbl', 22, 8, 0, 30),
	(14, 8, 10, 'src/PAYBAT.cbl', 10, 8, 0, 13), (21, 2, 10, 'src/PAYCALC.cbl', 30, 8, 0, 13),
	(22, 2, 435, 'src/PAYCALC.cbl', 31, 8, 0, 20),
	(101, 1, 12, 'src/PAYMAIN.cbl', 40, 8, 0, 20), (102, 1, 12, 'src/PAYMAIN.cbl', 41, 8, 0, 20),
	(103, 1, 133, 'src/PAYMAIN.cbl', 42, 8, 0, 20), (104, 1, 677, 'src/PAYMAIN.cbl', 43, 8, 0, 20),
	(105, 1, 677, 'src/PAYMAIN.cbl', 44, 8, 0, 20), (106, 1, 677, 'src/PAYMAIN.cbl', 45, 8, 0, 20),
	(107, 1, 253, 'src/PAYMAIN.cbl', 46, 8, 0, 20), (108, 1, 253, 'src/PAYMAIN.cbl', 47, 8, 0, 20),
	(109, 1, 253, 'src/PAYMAIN.cbl', 48, 8, 0, 20), (110, 1, 12, 'src/PAYMAIN.cbl', 49, 8, 0, 20),
	(111, 1, 487, 'src/PAYMAIN.cbl', 50, 8, 0, 20), (112, 1, 495, 'src/PAYMAIN.cbl', 51, 8, 0, 20),
	(113, 1, 510, 'src/PAYMAIN.cbl', 52, 8, 0, 20), (114, 1, 510, 'src/PAYMAIN.cbl', 53, 8, 0, 20),
	(115, 1, 594, 'src/PAYMAIN.cbl', 54, 8, 0, 20), (116, 1, 594, 'src/PAYMAIN.cbl', 55, 8, 0, 20),
	(117, 1, 631, 'src/PAYMAIN.cbl', 56, 8, 0, 20), (118, 1, 1857, 'src/PAYMAIN.cbl', 57, 8, 0, 20),
	(119, 1, 3779, 'src/PAYMAIN.cbl', 58, 8, 0, 20), (120, 1, 3818, 'src/PAYMAIN.cbl', 59, 8, 0, 20),
	(121, 1, 29, 'src/PAYMAIN.cbl', 60, 8, 0, 20), (122, 2, 29, 'src/PAYCALC.cbl', 40, 8, 0, 20),
	(123, 2, 29, 'src/PAYCALC.cbl', 41, 8, 0, 20);
INSERT INTO ProgramCalls VALUES (11, 2, NULL), (12, 5, NULL), (12, 6, NULL), (13, 4, 'PTRN'),
	(14, 1, NULL), (21, 3, NULL), (22, 7, NULL);
INSERT INTO StatementReference VALUES (101, 201, 1, 'R'), (102, 202, 6, NULL), (103, 203, 14, NULL),
	(104, 204, 18, NULL), (105, 205, 19, NULL), (106, 206, 21, NULL), (107, 301, 56, 'R'),
	(108, 401, 62, NULL), (109, 501, 193, NULL), (110, 207, 61, NULL), (111, 208, 69, NULL),
	(112, 701, 72, NULL), (113, 209, 77, NULL), (114, 210, 78, NULL), (115, 801, 79, NULL),
	(116, 802, 81, NULL), (117, 211, 95, NULL), (118, 901, 182, NULL), (119, 212, 189, NULL),
	(120, 213, 190, NULL), (121, 1, 9, NULL), (122, 2, 9, NULL), (123, 3, 9, NULL);
INSERT INTO Resources (ResourceID, Name, OccurID, DefPath, B0, B1, B2, B3, MapSet, GroupID) VALUES
	(201, 'EMPLOYEE', NULL, 'ddl/EMPLOYEE.sql', 1, 1, 0, 30, NULL, NULL),
	(202, 'PAYM1', NULL, 'bms/PAYSET.bms', 1, 1, 0, 30, 'PAYSET', 1),
	(211, 'ADSMAP1', NULL, NULL, NULL, NULL, NULL, NULL, NULL, 2),
	(212, 'DAL1', 119, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO Resources (ResourceID, Name) VALUES (203, 'PINQ'), (205, 'TERM01'), (206, 'IOPCB'),
	(207, 'NMAP1'), (208, 'SCR1'), (209, 'EMP-REC'), (210, 'EMP-SET'), (213, 'DBITAB');
INSERT INTO IMSDBInfo VALUES (204, 'PAYDB', 1);
INSERT INTO AdabasDatabases VALUES (1, 7);
INSERT INTO AdabasFiles VALUES (301, 12, 1), (302, 13, 1), (303, 14, 1);
INSERT INTO MFAdabasFiles VALUES (12, 'EMPFILE');
INSERT INTO MFAdabasDB VALUES (7, 'ADADB');
INSERT INTO AdabasView VALUES (401, 302), (402, 303);
INSERT INTO NaturalDDM VALUES (601, 402, 62);
INSERT INTO NaturalDBView VALUES (501, 601);
INSERT INTO CLFiles VALUES (701, 'CLFILE1');
INSERT INTO MQQueueManagers VALUES (801, 'QM1');
INSERT INTO MQQueues VALUES (802, 'PAY.QUEUE', 801);
INSERT INTO DatacomTables VALUES (901, 'DCTAB');
INSERT INTO Files VALUES (1, 'PAYIN', 'PAY.INPUT', 1, 0), (2, 'SYSOUT', NULL, 16, 0),
	(3, 'PAYPRT', NULL, 1, 1);
INSERT INTO SCLStandardProcedures VALUES ('SHOWMSG');
INSERT INTO Jobs (JobID, JobName, MemberName, Path, B0, B1, B2, B3) VALUES
	(1, 'PAYJOB', 'PAYJOB1', 'jcl/PAYJOB1.jcl', 1, 1, 0, 40);
INSERT INTO Jobs (JobID, JobName, Path, B0, B1, B2, B3, Deleted) VALUES
	(2, 'OLDJOB', 'jcl/OLDJOB.jcl', 1, 1, 0, 40, 1);
INSERT INTO JobSteps VALUES (1, 1, 5, 1, 0, 30), (2, 1, 5, 1, 0, 30);
