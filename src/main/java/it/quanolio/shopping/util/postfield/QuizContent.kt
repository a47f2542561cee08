/*
 * Holds a parsed quiz: feedback texts, questions and the data fields to collect.
 */
package it.quanolio.shopping.util.postfield

import it.quanolio.androidsdk.models.json.CollectData
import it.quanolio.androidsdk.models.json.Question

/**
 * convertQuiz fills every field except images, which stays an empty list.
 */
data class QuizContent(var images: ArrayList<Int> = ArrayList(),
                       var responseCorrect: String? = null,
                       var responseWrong: String? = null,
                       var questions: List<Question>? = null,
                       var collectData: List<CollectData>? = null) : JsonContent
