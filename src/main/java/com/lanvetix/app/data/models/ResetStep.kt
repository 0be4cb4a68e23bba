/*
 * Names three password-reset stages; ResetPasswordState starts at REQUEST by default.
 */
package com.lanvetix.app.data.models

enum class ResetStep {
    REQUEST, VERIFICATION, NEW_PASSWORD
}
