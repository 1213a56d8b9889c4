package com.zenlara.mentor.video

/**
 * Each constant pairs a display title with a media URL. The title is stored rather than derived
 * from the constant name because it carries punctuation and symbols, e.g. "FICO® Safe Driving
 * Score" for FICO_SAFE_DRIVING_SCORE.
 */
enum class Video(
    /**
     * The name or title of the video.
     */
    val title: String,

    /**
     * The URL of the video.
     */
    val url: String
) {
    /**
     * Constant for the "Welcome to Mentor!" video.
     */
    WELCOME_TO_MENTOR(
        "Welcome to Mentor!",
        "https://media.example/medias/rcesmbscwi"
    ),

    /**
     * Constant for the "FICO® Safe Driving Score" video.
     */
    FICO_SAFE_DRIVING_SCORE(
        "FICO® Safe Driving Score",
        "https://media.example/medias/a9un6jtmvj"
    ),

    /**
     * Constant for the "Circles" video.
     */
    CIRCLES(
        "Circles",
        "https://media.example/medias/vppjpkl5a8"
    ),

    /**
     * Constant for the "Coaching" video.
     */
    COACHING(
        "Coaching",
        "https://media.example/medias/63cy60hp30"
    ),

    /**
     * Constant for the "Emergency Response Services (ERS)" video.
     */
    EMERGENCY_RESPONSE_SERVICES(
        "Emergency Response Services (ERS)",
        "https://media.example/medias/rfp4g95zc1"
    ),

    /**
     * Constant for the "EcoDrive" video.
     */
    ECO_DRIVE(
        "EcoDrive",
        "https://media.example/medias/8ihfuie13h"
    ),

    /**
     * Constant for the "Rewards" video.
     */
    REWARDS(
        "Rewards",
        "https://media.example/medias/5pia97y188"
    )
}
