-- Sample project STOCK of the README's example: the routing statements of SALES reach its
-- program STKREAD, its transaction STK1 (mapped to STKUPD) and its queue STOCK.IN (read by STKMQ).
INSERT INTO Programs VALUES (1, 1, 10, NULL, 'src/STKREAD.cbl'), (2, 1, 20, NULL, 'src/STKUPD.cbl'),
	(3, 1, 30, NULL, 'src/STKMQ.cbl');
INSERT INTO ProgramAliases VALUES (1, 'STKREAD', 0), (2, 'STKUPD', 0), (3, 'STKMQ', 0);
INSERT INTO OccurrencesStmt VALUES (10, 1, 1, 'src/STKREAD.cbl', 1, 8, 0, 20),
	(20, 2, 1, 'src/STKUPD.cbl', 1, 8, 0, 20), (30, 3, 1, 'src/STKMQ.cbl', 1, 8, 0, 20),
	(31, 3, 595, 'src/STKMQ.cbl', 40, 12, 0, 20);
INSERT INTO StatementReference VALUES (31, 802, 81, NULL);
INSERT INTO MQQueueManagers VALUES (801, 'QMS');
INSERT INTO MQQueues VALUES (802, 'STOCK.IN', 801);
INSERT INTO TransactionPrograms VALUES ('STK1', 2, 1, 0);
INSERT INTO MFCICSInfo VALUES ('CICSB');
