-- Stand-in for the stored procedure EZReports_ProgramsVsJobs: the job steps that run the
-- programs named in #string_param_temp.
-- 0 job name, 1 member name, 2 job id, 3 program id, 4 program name, 5 program type,
-- 6/8/7/9 step bounds B0/B1/B2/B3, 10 job path, 11 control card, 12 sheet id,
-- 13 '1' when the job is deleted.
SELECT j.JobName, j.MemberName, j.JobID, s.ProgramID, a.AliasName, p.ProgramTypeID,
	s.B0, s.B2, s.B1, s.B3, j.Path, j.ControlCard, j.SheetID, j.Deleted
FROM JobSteps s
	INNER JOIN Jobs j ON j.JobID = s.JobID
	INNER JOIN Programs p ON p.ProgramID = s.ProgramID
	INNER JOIN ProgramAliases a ON a.ProgramId = s.ProgramID AND a.AliasType = 0
WHERE a.AliasName IN (SELECT * FROM #string_param_temp)
