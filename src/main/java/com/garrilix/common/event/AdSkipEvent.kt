package com.garrilix.common.event

/** Posted when a reward video closes without paying out. */
class AdSkipEvent
