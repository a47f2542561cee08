/*
 * Turns a PostField's raw content string into a typed JsonContent object, chosen by the field's
 * numeric type id. convertContent picks one converter per type. Text and file-to-mail content are
 * used as plain strings, and video content as a path whose last segment is kept. Image and quiz
 * content are parsed with org.json, while coupon content is mapped with Gson and then normalized.
 */
package it.quanolio.shopping.util.postfield

import com.google.gson.Gson
import it.quanolio.androidsdk.models.PostField
import it.quanolio.androidsdk.models.json.CollectData
import it.quanolio.androidsdk.models.json.Question
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PostFieldJsonUtil {

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun convertContent(postField: PostField): JsonContent {
            // Ids 1 to 6 each select a converter; any other id throws a RuntimeException rather
            // than returning a default.
            when (postField.postFieldTypeId) {
                1 -> return convertText(postField)
                2 -> return convertImage(postField)
                3 -> return convertVideo(postField)
                4 -> return convertFileToMail(postField)
                5 -> return convertQuiz(postField)
                6 -> return convertCoupon(postField)
                else -> throw RuntimeException("Postfield has no PostFieldTypeId")
            }
        }

        @JvmStatic
        fun convertText(postField: PostField): TextContent {
            val content: TextContent = TextContent()
            // The raw content is stored unchanged, with no parsing or escaping, so it may hold
            // HTML markup.
            content.htmlText = postField.content
            return content
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun convertImage(postField: PostField): ImageContent {
            val content: ImageContent = ImageContent()
            // Content must be a JSON object with a string imageText and an images array; a missing
            // key throws JSONException.
            val jsonField: JSONObject = JSONObject(postField.content)

            content.imageText = jsonField.getString("imageText")
            val jsonImages: JSONArray = jsonField.getJSONArray("images")

            // For an empty array the range 0..-1 is empty, so no images are added. Each entry is
            // read as a string and parsed, so "12" becomes 12, and a non-numeric entry throws
            // NumberFormatException.
            for (i in 0..(jsonImages.length()-1)) {
                content.images.add(jsonImages.getString(i).toInt())
            }
            return content
        }

        @JvmStatic
        fun convertVideo(postField: PostField): VideoContent {
            val content: VideoContent = VideoContent()
            // Splits on '/', drops trailing empty segments and keeps the last remaining one, so
            // "videos/abc123/" gives ["videos","abc123",""], then ["videos","abc123"], and the id
            // "abc123".
            content.videoId = postField.content.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()[postField.content.split("/").dropLastWhile { it.isEmpty() }.toTypedArray().size-1]
            return content
        }

        @JvmStatic
        fun convertFileToMail(postField: PostField): FileToMailContent {
            val content: FileToMailContent = FileToMailContent()
            // Content must be a plain decimal integer string such as "42"; anything else throws
            // NumberFormatException.
            content.mediaId = postField.content.toInt()
            return content
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun convertQuiz(postField: PostField): QuizContent {
            val content: QuizContent = QuizContent()
            val jsonField: JSONObject = JSONObject(postField.content)

            // Both feedback texts are required keys, and JSONException is thrown if either is
            // missing.
            content.responseCorrect = jsonField.getString("responseCorrect")
            content.responseWrong = jsonField.getString("responseWrong")

            // get questions
            val jsonQuestions: JSONArray = jsonField.getJSONArray("questions")
            val questions: ArrayList<Question> = ArrayList()
            for (i in 0..(jsonQuestions.length()-1)) {
                val jsonElem: JSONObject = jsonQuestions.getJSONObject(i)
                val question: Question = Question()
                // Each question object must contain a string question, an integer correct and an
                // answers array of strings, which are kept in array order.
                question.question = jsonElem.getString("question")
                question.correct = jsonElem.getInt("correct")
                val answers: MutableList<String> = ArrayList()
                val jsonAnswers: JSONArray = jsonElem.getJSONArray("answers")
                for (j in 0..(jsonAnswers.length()-1)) {
                    answers.add(jsonAnswers.getString(j))
                }
                question.answers = answers

                questions.add(question)
            }
            content.questions = questions

            // get list of required fields
            val jsonCollectData: JSONArray = jsonField.getJSONArray("collectData")
            val collectData: ArrayList<CollectData> = ArrayList<CollectData>()
            for (i in 0..(jsonCollectData.length()-1)) {
                val data: CollectData = CollectData()
                // Each collectData entry must have a string field and a boolean required.
                data.field = jsonCollectData.getJSONObject(i).getString("field")
                data.required = jsonCollectData.getJSONObject(i).getBoolean("required")
                collectData.add(data)
            }
            content.collectData = collectData

            return content
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun convertCoupon(postField: PostField): CouponContent {
            val gson: Gson = Gson()
            // Gson maps JSON keys onto CouponContent's fields by name, so the old price must
            // arrive under the exact key price_before.
            val content: CouponContent = gson.fromJson(postField.content, CouponContent::class.java)
            // Each of the four strings is trimmed, and a blank result becomes null, so "  " ends
            // as null and " 9.99 " as "9.99"; a null value stays null through the safe calls.
            content.text = content.text?.trim()
            if (content.text?.isEmpty() == true) {
                content.text = null
            }
            content.price = content.price?.trim()
            if (content.price?.isEmpty() == true) {
                content.price = null
            }
            content.discount = content.discount?.trim()
            if (content.discount?.isEmpty() == true) {
                content.discount = null
            }
            content.price_before = content.price_before?.trim()
            if (content.price_before?.isEmpty() == true) {
                content.price_before = null
            }
            return content
        }

    }
}
