package com.taobao.quatavio.leaguer.model;

import java.io.Serializable;

/** One question of the card activation form: its text, a prefilled answer, and how to check it. */
public class ActivationQuestion implements Serializable {
    /** The question must be answered. */
    public boolean isNecessary;
    public String question;
    /** Prefilled answer, or null. */
    public String defaultAnswer;
    /** The answer is a phone number. */
    public boolean isPhoneNumber;

    public ActivationQuestion(boolean isNecessary, String question, String defaultAnswer, boolean isPhoneNumber) {
        this.isNecessary = isNecessary;
        this.question = question;
        this.defaultAnswer = defaultAnswer;
        this.isPhoneNumber = isPhoneNumber;
    }
}
