package com.eviware.soapui.support;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Answers UISupport's dialogs as a user would: records the messages and questions, gives the
 * prepared answers. install() puts it in place, close() puts the Swing dialogs back.
 */
public class TestDialogs implements UISupport.Dialogs, AutoCloseable {
    public final List<String> errors = new ArrayList<>();
    public final List<String> questions = new ArrayList<>();
    /**
     * Answers are used in order. prompt returns null once the queue is empty.
     */
    public final Deque<String> promptAnswers = new ArrayDeque<>();
    public boolean confirmAnswer;
    /**
     * Captured during construction, before install() replaces the dialogs, so close() restores the
     * ones that were in place.
     */
    private final UISupport.Dialogs previous = UISupport.getDialogs();

    public static TestDialogs install() {
        TestDialogs dialogs = new TestDialogs();
        UISupport.setDialogs(dialogs);
        return dialogs;
    }

    @Override
    public void showErrorMessage(String message) {
        errors.add(message);
    }

    @Override
    public boolean confirm(String question, String title) {
        // confirm and prompt both record into questions, in call order.
        questions.add(question);
        return confirmAnswer;
    }

    @Override
    public String prompt(String question, String title, String value) {
        questions.add(question);
        return promptAnswers.poll();
    }

    @Override
    public void close() {
        UISupport.setDialogs(previous);
    }
}
