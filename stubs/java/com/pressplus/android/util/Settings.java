// Stand-in for the PressPlus SDK's settings: the default security questions.
package com.pressplus.android.util;

public class Settings {
    private static final String[] SECURITY_QUESTIONS = {
            "¿Nombre de su primera mascota?",
            "¿Ciudad donde nació?",
            "¿Nombre de su escuela primaria?"};

    public static String[] GetDefaultSecurityQuestions() {
        return SECURITY_QUESTIONS;
    }
}
