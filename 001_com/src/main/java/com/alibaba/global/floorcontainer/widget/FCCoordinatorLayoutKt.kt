package com.alibaba.global.floorcontainer.widget
