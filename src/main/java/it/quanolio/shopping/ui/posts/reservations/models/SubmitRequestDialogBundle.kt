/*
 * Holds the success dialog's shop and post names with the submitted id, answers and message.
 */
package it.quanolio.shopping.ui.posts.reservations.models

import java.util.HashMap

class SubmitRequestDialogBundle(val shopName: String, val postName: String, val postId: Int, val answers: HashMap<String, String>?, val msg: String)
