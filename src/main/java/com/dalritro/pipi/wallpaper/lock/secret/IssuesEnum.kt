package com.dalritro.pipi.wallpaper.lock.secret

/** The security questions offered for resetting the text lock; [key] is the question as shown and saved. */
enum class IssuesEnum(val key: String) {
    issues_1("What is your mother's name?"),
    issues_2("What was the name of your first school?"),
    issues_3("In which city were you born?"),
    issues_4("What is your favourite food?"),
    issues_5("What was your childhood nickname?"),
    issues_6("What is your best friend's name?")
}
