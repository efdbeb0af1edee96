-- Regions of a project for RoutingServiceTest: one spelled CICSD, and an empty APPLID.
INSERT INTO MFCICSInfo VALUES ('CICSD');
INSERT INTO MFCICSInfo VALUES ('');
