-- Stand-in for the routing database's schema: the routing tables and the four r2ds_* procedures.
-- A route matches a parameter row when each of its nine parameter columns is NULL (any value) or
-- equal to the row's value. It leads to a location, and there to a process flow (a program), a
-- CICS delivery path (a program or a transaction, cicsLocationID empty = the route's location)
-- and/or an MQ delivery path (a queue and its manager, empty = none given).
CREATE TABLE r2ds_route (
	cnsmr_group_membr char(30) NULL,
	ctry_cde char(2) NULL,
	ext_consumer_id varchar(64) NULL,
	opu_id char(2) NULL,
	ext_service_trig varchar(64) NULL,
	extn_svc_trig_vers char(5) NULL,
	ext_operation_id varchar(64) NULL,
	extnl_oper_id_vers char(5) NULL,
	parm_qual char(32) NULL,
	proc_flow_id char(32) NULL,
	delivery_class_id char(16) NULL,
	delivery_path_id char(32) NULL,
	location_id char(16) NOT NULL
);
CREATE TABLE r2ds_proc_flow (
	proc_flow_id char(32) NOT NULL,
	process_method varchar(64) NOT NULL
);
CREATE TABLE r2ds_cics_delivery (
	delivery_path_id char(32) NOT NULL,
	cicsLocationID char(16) DEFAULT '' NOT NULL,
	tran_id char(4) DEFAULT '' NOT NULL,
	prog_id char(8) DEFAULT '' NOT NULL
);
CREATE TABLE r2ds_mq_delivery (
	delivery_path_id char(32) NOT NULL,
	que_nam varchar(48) NOT NULL,
	que_mgr_nam varchar(48) DEFAULT '' NOT NULL
);
CREATE ALIAS r2ds_queryRouting FOR "com.ez.standin.routingdb.RoutingProcedures.r2ds_queryRouting";
CREATE ALIAS r2ds_queryProcFlow FOR "com.ez.standin.routingdb.RoutingProcedures.r2ds_queryProcFlow";
CREATE ALIAS r2ds_queryCICS FOR "com.ez.standin.routingdb.RoutingProcedures.r2ds_queryCICS";
CREATE ALIAS r2ds_queryMQ FOR "com.ez.standin.routingdb.RoutingProcedures.r2ds_queryMQ";
