package com.ixrovel.music.asynctask
