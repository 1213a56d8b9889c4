/*
 * Three mutable Int counters, completed, total and score, each starting at 0.
 */
package com.zenlara.mentor.network.model

class CircleUserModuleSummary {

    var completed = 0

    var total = 0

    var score = 0

}
