/*
 * Plain holder for one FAQ entry's title, answer and collapse flag.
 */
package com.dalritor.voicesup.utils.ads.function.faq

class Question {
    var title: String? = null
    var content: String? = null
    var isCollapse: Boolean = true
}
