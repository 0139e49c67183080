/*
 * Parsed list of questions. Each question has a type, a multiplier, applyToGender, indicator,
 * page, options and subjects. userAnswer is nested inside Question as a non-static class with a
 * multiple-answer list and a boolean answer. Names such as _id and __v are used as they stand.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class QuestionEntity{
    public List<Question> question;
    public class Question{
        public String _id;
        public int questionType;
        public int multiplier;
        public int applyToGender;
        public int indicator;
        public int page;
        public List<String> options;
        public List<String> subject;
        public String questionnaireId;
        public String description;
        public int __v;

        public class userAnswer{
            public String _id;
            public String userId;
            public String questionId;
            public int __v;
            public List<Object> answerMultiple;
            public boolean answerBoolean;
        }
    }
}
