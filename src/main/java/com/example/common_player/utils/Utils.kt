package com.example.common_player.utils
