-- Stand-in for the project repository database's tables: only the tables and columns that the
-- plug-in's SQL texts and the stand-in's stored procedure texts (the *.sql files beside this one)
-- read. Every id is an int; B0..B3 are the four bounds of a source location in the order the
-- callers build them (see the procedure texts). A project's data script fills these tables.

-- A program; ProgramTypeID -1 is an unresolved callee. Ancestor is the ProgramID of the program
-- that contains this one; OccurID its definition statement (P16 reads the bounds there).
CREATE TABLE Programs (ProgramID int PRIMARY KEY, ProgramTypeID int NOT NULL, OccurID int,
	Ancestor int, Path varchar(260));
-- The names of a program; AliasType 0 is the name the call graph shows.
CREATE TABLE ProgramAliases (ProgramId int NOT NULL, AliasName varchar(128) NOT NULL,
	AliasType int NOT NULL);
-- A statement of a program: its statement type and source location.
CREATE TABLE OccurrencesStmt (OccurID int PRIMARY KEY, ProgID int NOT NULL, StmtType int NOT NULL,
	Path varchar(260) NOT NULL, B0 int NOT NULL, B1 int NOT NULL, B2 int NOT NULL, B3 int NOT NULL);
-- A call statement and the program it calls; TransactionName is set when the call goes through
-- a transaction.
CREATE TABLE ProgramCalls (OccurID int NOT NULL, CalledProgramID int NOT NULL,
	TransactionName varchar(64));
-- A resource a statement uses: ResourceType is the resource-type code (1 SQL table, 6 BMS map,
-- ... as ProgramCallGraph reports it; 9 a file or printer file of Files; 101 a TPMSX map of
-- Resources). Access is handed to the resource link ('R' or 'READ': the program only reads it).
CREATE TABLE StatementReference (OccurID int NOT NULL, ResourceID int NOT NULL,
	ResourceType int NOT NULL, Access varchar(16));
-- Named resources: SQL tables, BMS/Natural/ADS maps, SMART screens, IDMS records and sets,
-- transactions, IMS terminals, DAL, DBI tables, TPMSX maps. DefPath and the bounds locate the
-- definition; OccurID is the DAL's own occurrence.
CREATE TABLE Resources (ResourceID int PRIMARY KEY, Name varchar(128) NOT NULL, OccurID int,
	DefPath varchar(260), B0 int, B1 int, B2 int, B3 int, MapSet varchar(64), GroupID int,
	DDCLElementID int);
-- FileTypeID 16 is a spool file; IsPrinter 1 marks a printer file.
CREATE TABLE Files (FileID int PRIMARY KEY, LogicalName varchar(64), PhysicalName varchar(128),
	FileTypeID int NOT NULL, IsPrinter int DEFAULT 0 NOT NULL);
CREATE TABLE IMSDBInfo (DBId int PRIMARY KEY, DBName varchar(64) NOT NULL, AccessTypeId int);
CREATE TABLE MQQueueManagers (QueueManagerID int PRIMARY KEY, QueueManagerName varchar(64) NOT NULL);
CREATE TABLE MQQueues (QueueID int PRIMARY KEY, QueueName varchar(64) NOT NULL,
	QueueManagerId int NOT NULL);
CREATE TABLE AdabasDatabases (AdabasDBID int PRIMARY KEY, DBNumber int NOT NULL);
CREATE TABLE AdabasFiles (FileID int PRIMARY KEY, FileNumber int NOT NULL, AdabasDBID int NOT NULL);
CREATE TABLE MFAdabasFiles (FileNumber int PRIMARY KEY, FileName varchar(64) NOT NULL);
CREATE TABLE MFAdabasDB (DBNumber int PRIMARY KEY, DBName varchar(64) NOT NULL);
CREATE TABLE AdabasView (ViewID int PRIMARY KEY, AdabasFileID int NOT NULL);
CREATE TABLE NaturalDDM (DDM_ID int PRIMARY KEY, ReferenceResourceID int NOT NULL,
	ResourceType int NOT NULL);
CREATE TABLE NaturalDBView (ViewId int PRIMARY KEY, DDM_ID int NOT NULL);
CREATE TABLE CLFiles (ID int PRIMARY KEY, FileName varchar(64) NOT NULL);
CREATE TABLE DatacomTables (ID int PRIMARY KEY, TableName varchar(64) NOT NULL);
CREATE TABLE SCLStandardProcedures (ProcedureName varchar(64) NOT NULL);
CREATE TABLE MFCICSInfo (APPLID varchar(16) NOT NULL);
-- A JCL job; Deleted 1 means the job was deleted from the project.
CREATE TABLE Jobs (JobID int PRIMARY KEY, JobName varchar(64) NOT NULL, MemberName varchar(64),
	Path varchar(260) NOT NULL, B0 int NOT NULL, B1 int NOT NULL, B2 int NOT NULL, B3 int NOT NULL,
	ControlCard varchar(64), SheetID int, Deleted int DEFAULT 0 NOT NULL);
-- A job step that runs a program; the bounds locate the step in the job's source.
CREATE TABLE JobSteps (JobID int NOT NULL, ProgramID int NOT NULL, B0 int NOT NULL, B1 int NOT NULL,
	B2 int NOT NULL, B3 int NOT NULL);
-- The programs a transaction starts; MappedFlag 0 marks the program the transaction is mapped to.
CREATE TABLE TransactionPrograms (TransactionName varchar(64) NOT NULL, ProgramID int NOT NULL,
	StepID int NOT NULL, MappedFlag int NOT NULL);
-- A statement that routing can follow to another project (Region null: any region), with the
-- nine routing parameters.
CREATE TABLE R2dsStatements (OccurID int NOT NULL, Region varchar(16), cnsmr_group_membr varchar(30),
	ctry_cde varchar(2), ext_consumer_id varchar(64), opu_id varchar(2), ext_service_trig varchar(64),
	extn_svc_trig_vers varchar(5), ext_operation_id varchar(64), extnl_oper_id_vers varchar(5),
	parm_qual varchar(32));
