/*
 * Carries a reservation's post id, nullable answers map and message between dialogs.
 */
package it.quanolio.shopping.ui.posts.reservations.models

import java.util.HashMap

class ReservePostDialogAnswersBundle(val postId: Int, val answers: HashMap<String, String>?, val msg: String)
