package unnamed

/** Where an ad slot shows, for its reports. */
data class AdConfig(val position: String)
