-- Stand-in for the stored procedure EZReports_ProgGraf_ads_map: the ADS maps whose ids are in
-- #numeric_param_temp.
-- 0 map id, 1 map name, 2/4/3/5 definition bounds B0/B1/B2/B3, 6 definition path, 7 group id.
SELECT r.ResourceID, r.Name, r.B0, r.B2, r.B1, r.B3, r.DefPath, r.GroupID
FROM Resources r
WHERE r.ResourceID IN (SELECT * FROM #numeric_param_temp)
