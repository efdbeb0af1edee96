-- Stand-in for the stored procedure EZReports_ProgGraf_natural_map: the Natural maps whose ids
-- are in #numeric_param_temp.
-- 0 map id, 1 map name, 2 group id, 3/5/4/6 definition bounds B0/B1/B2/B3, 7 definition path,
-- 8 map set.
SELECT r.ResourceID, r.Name, r.GroupID, r.B0, r.B2, r.B1, r.B3, r.DefPath, r.MapSet
FROM Resources r
WHERE r.ResourceID IN (SELECT * FROM #numeric_param_temp)
