/*
 * Mod is Serializable so it can travel as an intent extra.
 */
package com.solrovex.maps.model

import java.io.Serializable

class Mod(var title: String = "", var description: String? = null, var file: String? = null) : Serializable
