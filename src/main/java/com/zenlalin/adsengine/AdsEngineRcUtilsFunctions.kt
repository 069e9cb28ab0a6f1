package com.zenlalin.adsengine
