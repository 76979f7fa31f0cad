/*
 * Part of the school server stand-in: homework, teacher side (courses, set, publish, lists,
 * correcting, results).
 *
 * The homework data (seed.json keys owned here; StudentHomeworkHandlers reads and writes the same
 * rows; every value a string):
 *   courses            {id, accounts, subjectId, subjectName, gradeId, name}
 *                      a teacher's course; "id" is what the teacher screens send as subjectid,
 *                      subjectId is the common subject (subjects.commonSubjectId) students filter by.
 *   homework           {hwid, accounts (teacher), userName, schoolid, gradeid, courseId, subjectId,
 *                      subjectName, title, ReleaseTime, SubmitEndDate, AnswerTime ("yyyy-MM-dd HH:mm"),
 *                      platformType, homeworktype ("2" answer card over the html sheet, shown in the
 *                      horizontal screens; "1" question list, vertical screens), html (the sheet:
 *                      <img> of the uploaded pictures), published "0"/"1"}
 *   homework_classes   {hwid, classId, State ("2" to correct, "3" corrected), ReleaseTime}
 *                      one per class the homework was published to.
 *   homework_questions {id, hwid, sort, type ("1" single choice, "2" multiple choice, "3" fill-in,
 *                      "4" true/false, "5" and "6" written), typeName, reMark, selectType (option
 *                      count, choices only), score (maximum), answer (key; choices "A"/"AC", true/false
 *                      "1"/"0"), prompt, filePath, title, content}
 *   homework_students  {hwid, classId, accounts (student), name, submit ("1" not submitted, "2"
 *                      submitted), StartTime, EndTime, AllSecond, SubmitTime, Review ("1" not marked,
 *                      "3" partly marked, "2" reviewed), Scores (total once reviewed, else ""),
 *                      Signature ("0"/"1" parent signed), del ("0"/"1" student removed it)}
 *                      one per student of each class, made when the homework is published.
 *   homework_answers   {hwid, accounts (student), questionid, answer, answerType, filePath,
 *                      scores (earned; "" until marked), note}
 * Students write homework_students (times, submit, Signature, del) and homework_answers (answers,
 * files); the teacher writes marks (homework_answers.scores, homework_students.Review/Scores).
 */
package schoolserver.handlers;
