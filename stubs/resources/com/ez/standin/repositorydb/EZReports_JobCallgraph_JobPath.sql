-- Stand-in for the stored procedure EZReports_JobCallgraph_JobPath: the source location of the
-- jobs whose ids are in #numeric_param_temp.
-- 0 job id, 1 job name, 2 member name, 3/4/5/6 bounds B0/B1/B2/B3, 7 job path.
SELECT j.JobID, j.JobName, j.MemberName, j.B0, j.B1, j.B2, j.B3, j.Path
FROM Jobs j
WHERE j.JobID IN (SELECT * FROM #numeric_param_temp)
