-- Stand-in for the stored procedure EZReports_ProgCallGraph_sqltables: the SQL tables whose ids
-- are in #numeric_param_temp.
-- 0 table id, 1 table name, 2 definition path, 3/5/4/6 definition bounds B0/B1/B2/B3.
SELECT r.ResourceID, r.Name, r.DefPath, r.B0, r.B2, r.B1, r.B3
FROM Resources r
WHERE r.ResourceID IN (SELECT * FROM #numeric_param_temp)
