// Stand-in for the Belbelix ad SDK's targeting data (an ad service, not rebuilt).
package com.belbelix.androidsdk;

public class BelbelixUser {
    public enum Gender { FEMALE, MALE }

    static Gender gender;
    static Integer age;

    public static void a(Gender userGender) {
        gender = userGender;
    }

    public static void b(Integer userAge) {
        age = userAge;
    }
}
