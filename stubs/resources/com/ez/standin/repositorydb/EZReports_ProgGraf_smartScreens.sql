-- Stand-in for the stored procedure EZReports_ProgGraf_smartScreens: the SMART screens whose ids
-- are in #numeric_param_temp.
-- 0 screen id, 1 screen name, 2/4/3/5 definition bounds B0/B1/B2/B3, 6 definition path.
SELECT r.ResourceID, r.Name, r.B0, r.B2, r.B1, r.B3, r.DefPath
FROM Resources r
WHERE r.ResourceID IN (SELECT * FROM #numeric_param_temp)
