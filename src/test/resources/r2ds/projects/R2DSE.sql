-- Regions of a project for RoutingServiceTest: one also configured, one not asked for.
INSERT INTO MFCICSInfo VALUES ('CICSA');
INSERT INTO MFCICSInfo VALUES ('CICSE');
