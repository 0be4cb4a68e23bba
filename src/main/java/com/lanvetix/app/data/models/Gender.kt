/*
 * Gender enumeration with exactly two constants, MALE and FEMALE.
 */
package com.lanvetix.app.data.models

enum class Gender {
    MALE,
    FEMALE,
}
