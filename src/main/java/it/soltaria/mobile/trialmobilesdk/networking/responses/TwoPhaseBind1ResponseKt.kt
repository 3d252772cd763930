package it.soltaria.mobile.trialmobilesdk.networking.responses
