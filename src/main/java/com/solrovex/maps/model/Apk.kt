/*
 * A mutable app record with a title and link, both empty by default.
 */
package com.solrovex.maps.model

class Apk(var title: String = "", var link: String = "")
