package it.quanolio.shopping.util.postfield

/**
 * The parsed content of a post field, one class for each post field type.
 */
interface JsonContent
